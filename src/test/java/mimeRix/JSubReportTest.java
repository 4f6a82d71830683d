/*
 * Launches padre.jrxml to PDF with its Lineas subreport supplied in three ways: as a compiled
 * report, as a .jasper path and as a stream. Each case expects the subreport rows to appear in the
 * text. A path that does not exist must make addSubreport fail.
 */
package mimeRix;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.Test;

public class JSubReportTest {
    private static final String mcsPadre = "src/test/resources/padre.jrxml";

    private static String getTextoPadre(JMotorInformes poMotor, ByteArrayOutputStream poSalida) throws Exception {
        poMotor.lanzarInforme(mcsPadre);
        return JMotorInformesTest.getTextoPdf(poSalida.toByteArray());
    }

    @Test
    public void testSubreports() throws Exception {
        File loJasper = File.createTempFile("lineas", ".jasper");
        // Compiled to a temporary .jasper file once, then shared by the path case and the stream
        // case.
        JasperCompileManager.compileReportToFile(JMotorInformesTest.mcsInforme, loJasper.getPath());

        ByteArrayOutputStream loSalida = new ByteArrayOutputStream();
        JMotorInformes loMotor = new JMotorInformes(JMotorInformes.mclPDF, loSalida);
        loMotor.addSubreport("Lineas", JasperCompileManager.compileReport(JMotorInformesTest.mcsInforme),
                new JListdatosJasper(JMotorInformesTest.getLista(2)));
        assertTrue(getTextoPadre(loMotor, loSalida).contains("Fila1"));

        loSalida = new ByteArrayOutputStream();
        // Each case gets a new engine and a new JListdatosJasper, because the data source only
        // moves forward from row -1 and cannot be rewound.
        loMotor = new JMotorInformes(JMotorInformes.mclPDF, loSalida);
        loMotor.addSubreport("Lineas", loJasper.getPath(), new JListdatosJasper(JMotorInformesTest.getLista(2)));
        assertTrue(getTextoPadre(loMotor, loSalida).contains("Fila1"));

        loSalida = new ByteArrayOutputStream();
        loMotor = new JMotorInformes(JMotorInformes.mclPDF, loSalida);
        loMotor.addSubreport("Lineas", new FileInputStream(loJasper), new JListdatosJasper(JMotorInformesTest.getLista(2)));
        assertTrue(getTextoPadre(loMotor, loSalida).contains("Fila1"));
    }

    @Test(expected = Exception.class)
    public void testSubreportRutaInexistente() throws Exception {
        // Expects addSubreport itself to throw for a path that does not exist, before any report
        // is launched. The data source can be null here.
        new JMotorInformes().addSubreport("Lineas", "no/existe.jasper", null);
    }
}
