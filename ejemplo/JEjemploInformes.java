import ListDatos.JListDatos;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import mimeRix.JInfGeneralJasper;
import mimeRix.JInfGeneralJasperSeleccionPAGE;
import mimeRix.JMotorInformes;

/**
 * Ejemplo de uso de mimeRix, haciendo la parte de un programa que lo usa: lee un
 * fichero de texto separado por ';' cuya primera línea nombra los campos, y lanza
 * un informe .jrxml, o el informe general de la lista con "general", a la salida
 * pedida. Los argumentos NOMBRE=VALOR son parámetros del informe.
 *
 * java -cp "target/classes:target/dependency/*" ejemplo/JEjemploInformes.java
 *     DATOS INFORME.jrxml|general previsualizar|pdf|html|excel|imprimir [FICHERO|IMPRESORA] [NOMBRE=VALOR ...]
 */
public class JEjemploInformes {
    public static void main(String[] pasArgs) throws Exception {
        List<String> loLineas = Files.readAllLines(Paths.get(pasArgs[0]));
        JListDatos loList = new JListDatos(loLineas.get(0).split(";", -1));
        for (String lsLinea : loLineas.subList(1, loLineas.size()))
            loList.anadirFila(lsLinea.split(";", -1));

        JMotorInformes loMotor = new JMotorInformes();
        String lsDestino = null;
        for (int i = 3; i < pasArgs.length; i++) {
            int lIgual = pasArgs[i].indexOf('=');
            if (lIgual < 0)
                lsDestino = pasArgs[i];
            else
                loMotor.setParametro(pasArgs[i].substring(0, lIgual), pasArgs[i].substring(lIgual + 1));
        }

        FileOutputStream loSalida = null;
        switch (pasArgs[2]) {
            case "previsualizar":
                loMotor.setTipoListado(JMotorInformes.mclPrevisualizar);
                break;
            case "pdf":
                loMotor.setTipoListado(JMotorInformes.mclPDF);
                loSalida = new FileOutputStream(lsDestino);
                break;
            case "html":
                loMotor.setTipoListado(JMotorInformes.mclHTML);
                loSalida = new FileOutputStream(lsDestino);
                loMotor.setHtmlRutaImagenTransparente(new File(lsDestino).getAbsoluteFile().getParent());
                break;
            case "excel":
                loMotor.setTipoListado(JMotorInformes.mclEXCEL);
                loSalida = new FileOutputStream(lsDestino);
                break;
            default:
                loMotor.setTipoListado(JMotorInformes.mclImpresionDirecta);
                if (lsDestino != null)
                    loMotor.setImpresora(lsDestino);
        }
        loMotor.setSalida(loSalida);

        if (pasArgs[1].equals("general")) {
            JInfGeneralJasper loGenerador = new JInfGeneralJasper(loList);
            JInfGeneralJasperSeleccionPAGE loDialogo = new JInfGeneralJasperSeleccionPAGE(null, true);
            loDialogo.setDatos(loGenerador);
            loDialogo.setVisible(true);
            loGenerador.lanzarInforme(loMotor);
        } else {
            loMotor.setList(loList);
            loMotor.lanzarInforme(pasArgs[1]);
        }
        if (loSalida != null)
            loSalida.close();
    }
}
