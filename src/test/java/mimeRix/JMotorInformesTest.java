/*
 * Runs the report engine on informe.jrxml with a small name/amount list and a TITULO parameter,
 * once for each kind of output: PDF to a path, HTML with and without an image folder, Excel, the
 * preview window, direct printing and an already compiled report. It also checks how page sizes
 * map to print attributes. Outputs are read back through PDF text extraction or jxl and searched
 * for the title and the row names. The preview and printing tests need a display and a printer
 * named PDF.
 */
package mimeRix;

import static org.junit.Assert.*;

import ListDatos.JListDatos;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import jxl.Workbook;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.Test;

public class JMotorInformesTest {
    static final String mcsInforme = "src/test/resources/informe.jrxml";

    /** Lista de plFilas filas con los campos nombre e importe */
    static JListDatos getLista(int plFilas) {
        JListDatos loList = new JListDatos(new String[] {"nombre", "importe"});
        // Row i holds "Fila"+i and i*10 as text, so row 1 is "Fila1" and "10".
        for (int i = 0; i < plFilas; i++)
            loList.anadirFila(new String[] {"Fila" + i, String.valueOf(i * 10)});
        return loList;
    }

    static String getTextoPdf(byte[] paPdf) throws Exception {
        PdfReader loReader = new PdfReader(paPdf);
        PdfTextExtractor loExtractor = new PdfTextExtractor(loReader);
        StringBuilder loTexto = new StringBuilder();
        // PDF pages are numbered from 1, so the loop runs up to and including the page count.
        for (int i = 1; i <= loReader.getNumberOfPages(); i++)
            loTexto.append(loExtractor.getTextFromPage(i));
        return loTexto.toString();
    }

    private static JMotorInformes getMotor(int plTipo, ByteArrayOutputStream poSalida) {
        JMotorInformes loMotor = new JMotorInformes(plTipo, poSalida);
        loMotor.setList(getLista(2));
        loMotor.setParametro("TITULO", "Ventas");
        return loMotor;
    }

    @Test
    public void testPdfDesdeRuta() throws Exception {
        File loFile = File.createTempFile("informe", ".pdf");
        // Uses the constructor that takes a file path, so the engine opens the output file itself
        // rather than writing to a stream the caller owns.
        JMotorInformes loMotor = new JMotorInformes(JMotorInformes.mclPDF, loFile.getPath());
        loMotor.setList(getLista(2));
        loMotor.setParametro("TITULO", "Ventas");
        loMotor.lanzarInforme(mcsInforme);
        String lsTexto = getTextoPdf(Files.readAllBytes(loFile.toPath()));
        assertTrue(lsTexto, lsTexto.contains("Ventas") && lsTexto.contains("Fila0") && lsTexto.contains("Fila1"));
        // El fichero de salida que abre el motor queda cerrado al acabar
        for (File loFd : new File("/proc/self/fd").listFiles())
            assertNotEquals(loFile.getCanonicalFile(), loFd.getCanonicalFile());
    }

    @Test
    public void testHtml() throws Exception {
        File loDir = Files.createTempDirectory("html").toFile();
        ByteArrayOutputStream loSalida = new ByteArrayOutputStream();
        JMotorInformes loMotor = getMotor(JMotorInformes.mclHTML, loSalida);
        loMotor.setHtmlRutaImagenTransparente(loDir.getPath());
        loMotor.lanzarInforme(mcsInforme);
        // With an image folder set, the engine is expected to write a non-empty file named nullpx
        // there. The second run sets no folder, and its HTML should then refer to images through
        // an image?image= URL instead.
        assertTrue(new File(loDir, "nullpx").length() > 0);
        assertTrue(loSalida.toString().contains("Fila1"));

        loSalida = new ByteArrayOutputStream();
        getMotor(JMotorInformes.mclHTML, loSalida).lanzarInforme(mcsInforme);
        assertTrue(loSalida.toString().contains("image?image="));
    }

    @Test
    public void testExcelUnaHojaPorPagina() throws Exception {
        ByteArrayOutputStream loSalida = new ByteArrayOutputStream();
        JMotorInformes loMotor = getMotor(JMotorInformes.mclEXCEL, loSalida);
        // Replaces the two-row list with 60 rows, enough for two pages of this report. The Excel
        // output must then hold one sheet per page, with the first row on sheet 0 and the last row
        // on sheet 1.
        loMotor.setList(getLista(60));
        loMotor.lanzarInforme(mcsInforme);
        Workbook loLibro = Workbook.getWorkbook(new ByteArrayInputStream(loSalida.toByteArray()));
        assertEquals(2, loLibro.getNumberOfSheets());
        assertNotNull(loLibro.getSheet(0).findCell("Fila0"));
        assertNotNull(loLibro.getSheet(1).findCell("Fila59"));
    }

    @Test
    public void testPrevisualizar() throws Exception {
        getMotor(JMotorInformes.mclPrevisualizar, null).lanzarInforme(mcsInforme);
        // Finds the viewer among all open AWT frames, and disposes of it after the check so the
        // window does not stay open.
        Frame loVisor = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof JasperViewer).findFirst().get();
        assertTrue(loVisor.isShowing());
        loVisor.dispose();
    }

    @Test
    public void testImpresionDirecta() throws Exception {
        // CUPS-PDF deja cada trabajo en ~/PDF, con el nombre del trabajo
        File loDir = new File(System.getProperty("user.home"), "PDF");
        // Set one second before the call, so a file whose timestamp is rounded down still counts.
        // Any non-empty file in the folder that is newer than this mark is taken as the printed
        // job.
        long lInicio = System.currentTimeMillis() - 1000;
        JMotorInformes loMotor = getMotor(JMotorInformes.mclImpresionDirecta, null);
        loMotor.setImpresora("PDF");
        loMotor.lanzarInforme(mcsInforme);
        boolean lbImpreso = false;
        // Polls up to 60 times at 500 ms, about 30 seconds, giving the print queue time to produce
        // the file.
        for (int i = 0; i < 60 && !lbImpreso; i++) {
            Thread.sleep(500);
            File[] laFicheros = loDir.listFiles();
            for (int j = 0; laFicheros != null && j < laFicheros.length; j++)
                lbImpreso |= laFicheros[j].lastModified() >= lInicio && laFicheros[j].length() > 0;
        }
        assertTrue(lbImpreso);
    }

    @Test
    public void testConfigurarImpresion() {
        PrintRequestAttributeSet loA4 = JMotorInformes.getConfigurarImpresion(595, 842, (byte) 1);
        // A MediaSizeName is stored under its Media superclass category, so the size is looked up
        // with that key. The byte argument is the orientation: 1 gives portrait and 2 gives
        // landscape. Sizes are given in points.
        assertEquals(MediaSizeName.ISO_A4, loA4.get(MediaSizeName.class.getSuperclass()));
        assertEquals(OrientationRequested.PORTRAIT, loA4.get(OrientationRequested.class));

        PrintRequestAttributeSet loA3 = JMotorInformes.getConfigurarImpresion(1191, 842, (byte) 2);
        assertEquals(MediaSizeName.ISO_A3, loA3.get(MediaSizeName.class.getSuperclass()));
        assertEquals(OrientationRequested.LANDSCAPE, loA3.get(OrientationRequested.class));
        MediaPrintableArea loArea = (MediaPrintableArea) loA3.get(MediaPrintableArea.class);
        // The printable area for A3 landscape is expected to be 842 points wide, the short side,
        // which is 842/72 ≈ 11.69 inches at 72 points per inch.
        assertEquals(842 / 72f, loArea.getWidth(MediaPrintableArea.INCH), 0.01);

        // 612 by 792 points is US Letter, which must map to NA_LETTER rather than to an ISO size.
        PrintRequestAttributeSet loCarta = JMotorInformes.getConfigurarImpresion(612, 792, (byte) 1);
        assertEquals(MediaSizeName.NA_LETTER, loCarta.get(MediaSizeName.class.getSuperclass()));
    }

    @Test
    public void testInformeCompilado() throws Exception {
        ByteArrayOutputStream loSalida = new ByteArrayOutputStream();
        // Compiles the jrxml in memory and passes the resulting JasperReport to
        // lanzarInformeCompilado instead of a path.
        getMotor(JMotorInformes.mclPDF, loSalida).lanzarInformeCompilado(JasperCompileManager.compileReport(mcsInforme));
        assertTrue(getTextoPdf(loSalida.toByteArray()).contains("Fila1"));
    }
}
