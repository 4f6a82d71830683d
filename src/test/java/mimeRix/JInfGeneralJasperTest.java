/*
 * Checks the general report's page choice both through its selection dialog and through the PDF it
 * renders. The dialog must preselect the page that the automatic rule picks. Aceptar must make the
 * clicked page stick, and Cancelar must leave the generator on the automatic page. Helpers build a
 * one-row list, find dialog buttons by their text and read the size of page 1 of the output.
 */
package mimeRix;

import static org.junit.Assert.*;

import ListDatos.JListDatos;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;

import javax.swing.AbstractButton;

import org.junit.Test;

public class JInfGeneralJasperTest {

    /** Lista de una fila con plCampos campos */
    private static JListDatos getLista(int plCampos) {
        String[] lasCampos = new String[plCampos];
        for (int i = 0; i < plCampos; i++)
            lasCampos[i] = "campo" + i;
        JListDatos loList = new JListDatos(lasCampos);
        // The single row reuses the field names as its values, so each column is exactly as wide
        // as its name: "campo0" has 6 letters, which gives 48 points.
        loList.anadirFila(lasCampos);
        return loList;
    }

    /** Botón del diálogo con el texto psTexto */
    private static AbstractButton getBoton(Container poContenedor, String psTexto) {
        // Searches nested containers depth first and returns the first button whose text matches,
        // or null if none matches.
        for (Component loComp : poContenedor.getComponents()) {
            if (loComp instanceof AbstractButton && psTexto.equals(((AbstractButton) loComp).getText()))
                return (AbstractButton) loComp;
            AbstractButton loBoton = loComp instanceof Container ? getBoton((Container) loComp, psTexto) : null;
            if (loBoton != null)
                return loBoton;
        }
        return null;
    }

    private static JInfGeneralJasperSeleccionPAGE getDialogo(JInfGeneralJasper poGenerador) {
        // Built with false, unlike the example's true, and this helper never calls setVisible, so
        // the tests click the buttons without showing the dialog.
        JInfGeneralJasperSeleccionPAGE loDialogo = new JInfGeneralJasperSeleccionPAGE(null, false);
        loDialogo.setDatos(poGenerador);
        return loDialogo;
    }

    /** Tamaño de la página del informe general en PDF */
    private static Rectangle getPagina(JInfGeneralJasper poGenerador) throws Exception {
        ByteArrayOutputStream loSalida = new ByteArrayOutputStream();
        poGenerador.lanzarInforme(new JMotorInformes(JMotorInformes.mclPDF, loSalida));
        return new PdfReader(loSalida.toByteArray()).getPageSize(1);
    }

    @Test
    public void testPreseleccionAutomatica() {
        // Three 48-point columns fit A4 portrait. Thirty columns add up to 10×48 + 20×56 = 1600
        // points, because "campo10" onwards have 7 letters; that is wider than A4 landscape, so A3
        // horizontal is expected.
        assertTrue(getBoton(getDialogo(new JInfGeneralJasper(getLista(3))), "A4 vertical").isSelected());
        assertTrue(getBoton(getDialogo(new JInfGeneralJasper(getLista(30))), "A3 horizontal").isSelected());
    }

    @Test
    public void testAceptarYCancelar() throws Exception {
        JInfGeneralJasper loGenerador = new JInfGeneralJasper(getLista(3));
        JInfGeneralJasperSeleccionPAGE loDialogo = getDialogo(loGenerador);
        getBoton(loDialogo, "A4 horizontal").doClick();
        getBoton(loDialogo, "Aceptar").doClick();
        Rectangle loPagina = getPagina(loGenerador);
        assertEquals(842, loPagina.getWidth(), 1);
        assertEquals(595, loPagina.getHeight(), 1);

        getBoton(getDialogo(loGenerador), "Cancelar").doClick();
        loPagina = getPagina(loGenerador);
        assertEquals(595, loPagina.getWidth(), 1);
        assertEquals(842, loPagina.getHeight(), 1);
    }
}
