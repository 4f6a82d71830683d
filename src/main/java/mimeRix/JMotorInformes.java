package mimeRix;

import ListDatos.JListDatos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsAbstractExporterParameter;
import net.sf.jasperreports.view.JasperViewer;

import utiles.IListaElementos;
import utiles.JConversiones;
import utiles.JDepuracion;
import utiles.JListaElementos;

/**
 * Motor de impresión de informes de Jasper report
 */
public class JMotorInformes {

    /** Lista de datos que se usará como origen de datos del report */
    private JListDatos moList = null;

    /** Parametros de salida: Cualquier opción que quiera definirse para la exportación. Ver {@link net.sf.jasperreports.engine.JRExporterParameter} */
    private Map moParametrosSalida = null;
    /** Parámetros de entrada: clave, valor para sustituir variables en el informe */
    private Map moParametros = null;
    /** Stream con el informe */
    private InputStream moInforme = null;
    /** Informe compilado */
    private JasperReport moInformeCompilado = null;
    /** Tipo de listado, previsualizar, pdf, html ... */
    private int mlTipo = mclPrevisualizar;
    
    /** Steam donde quedará la salida */
    private OutputStream moSalida = null;
    /** Stream de salida abierto por el propio motor a partir de una ruta; se cierra al acabar el informe */
    private OutputStream moSalidaFichero = null;

    /** Lista de subinformes */
    private IListaElementos moSubreports = new JListaElementos();

    /** Nombre de la impresora para impresion directa */
    private String msImpresora = "";

    /** Ruta donde se guardará la imagen de un espaciado. Solo tiene sentido en
     * la salida a HTML
     */
    private String msHtmlRutaImagenTrans = "";

    /** Previsualizar */
    public static final int mclPrevisualizar = 0;
    /** HTML */
    public static final int mclHTML = 1;
    /** PDF */
    public static final int mclPDF = 2;
    /** Imprimir Directamente*/
    public static final int mclImpresionDirecta = 3;

    /** Exportar a Excel */
    public static final int mclEXCEL = 4;

    /**
     * Defaults to preview (mclPrevisualizar) with no output stream. The stream-based types (HTML, PDF,
     * Excel) need setSalida before printing.
     */
    public JMotorInformes() {
    }

    /**
     * @param pnTipoListado Tipo de listado, previsualizar, pdf, html ...
     * @param poOut Stream donde quedará la salida
     */
    public JMotorInformes(int pnTipoListado, OutputStream poOut) {
        mlTipo = pnTipoListado;
        moSalida = poOut;
    }

    /**
     * Constructor para cuando la salida es directa a fichero en lugar de a un stream
     * @param pnTipoListado Tipo de listado, previsualizar, pdf, html ...
     * @param psPath Ruta del fichero de salida
     * @throws java.io.FileNotFoundException No se encuentra el fichero
     */
    public JMotorInformes(int pnTipoListado, String psPath) throws FileNotFoundException {
        // The output file is created or truncated as soon as the object is built, before any
        // report is run, and closed when a report ends.
        this(pnTipoListado,  new FileOutputStream(psPath));
        moSalidaFichero = moSalida;
    }

    public void setSalida(OutputStream poSalida) {
        moSalida = poSalida;
    }

    public void setTipoListado(int plTipo) {
        mlTipo = plTipo;
    }

    public void setList(JListDatos poList) {
        moList = poList;
    }

    public void setImpresora(String psImpresora) {
        msImpresora = psImpresora;
    }

    /**
     * Asigna la ruta donde se guardará la imagen de un espaciado. Solo tiene sentido en
     * la salida a HTML
     * @param psRuta Ruta
     */
    public void setHtmlRutaImagenTransparente(String psRuta) {
        msHtmlRutaImagenTrans = psRuta;
    }


    public void lanzarInforme(String psPath) throws FileNotFoundException, JRException {
        FileInputStream loInforme = new FileInputStream(psPath);
        moInforme = loInforme;

        try {
            this.imprimir();
        } finally {
            try {
                loInforme.close();
            } catch (IOException e) {
                JDepuracion.anadirTexto(getClass().getName(), e);
            }
        }
    }

    /**
     * Lanza el informe con el listado de entrada que se encuentra en poListado
     * @param poListado Listado con el diseño del informe, que se compilará
     * @throws net.sf.jasperreports.engine.JRException No se ha podido compilar o rellenar el informe
     */
    public void lanzarInforme(InputStream poListado) throws JRException {
        moInforme = poListado;
        this.imprimir();
    }

    /**
     * Lanza el informe con el informe compilado dado en poListadoComp
     * @param poListadoComp Informe compilado
     * @throws net.sf.jasperreports.engine.JRException No se ha podido instanciar JasperPrint
     */
    public void lanzarInformeCompilado(JasperReport poListadoComp) throws JRException {
        moInformeCompilado = poListadoComp;
        this.imprimir();
    }

    /**
     * Instancia el mapa de parametros si esta a null y lo devuelve
     * @return Map
     */
    public Map getParametros() {
        if (moParametros == null)
            moParametros = new HashMap();
        return moParametros;
    }

    /**
     * Instancia el mapa de parametros de salida si esta a null y lo devuelve
     * @return Map
     */
    public Map getParametrosSalida() {
        if (moParametrosSalida == null)
            moParametrosSalida = new HashMap();
        return moParametrosSalida;
    }

    /**
     * Devuelve la lista de subreports
     */
    public IListaElementos getListaSubReports() {
        return moSubreports;
    }

    /**
     * Anade un parametro en el mapa de parametros
     * @param psNombre Nombre con el que aparecerá en el report
     * @param psValor Valor del parametro
     */
    public void setParametro(String psNombre, String psValor) {
        getParametros().put(psNombre, psValor);
    }

    /**
     * Igual que addSubreport(String psParametro, InputStream poListado, JListdatosJasper poDataSource)
     * @param psParametro Parámetro que será sustituido en el informe padre
     * @param poReport Informe compilado
     * @param poDataSource Conjunto de datos que devolverá el campo en cada subreport
     */
    public void addSubreport(String psParametro, JasperReport poReport, JRDataSource poDataSource) throws FileNotFoundException, Exception {
        moSubreports = getListaSubReports();
        moSubreports.add(new JSubReport(psParametro, poReport, poDataSource));
    }

    /**
     * Igual que addSubreport(String psParametro, InputStream poListado, JListdatosJasper poDataSource)
     * @param psParametro Parámetro que será sustituido en el informe padre
     * @param psPath Ruta del informe .jasper
     * @param poDataSource Conjunto de datos que devolverá el campo en cada subreport
     */
    public void addSubreport(String psParametro, String psPath, JRDataSource poDataSource) throws FileNotFoundException, Exception {
        File loFile = new File(psPath);
        // Only checks that the file exists, so a file that is present but unreadable fails later.
        if (!loFile.exists()) throw new Exception("El informe " + psPath + " no existe");
        moSubreports = getListaSubReports();
        moSubreports.add(new JSubReport(psParametro, psPath, poDataSource));
    }

    /**
     * Anade un parametro subreport al informe padre
     * @param psParametro Parámetro que será sustituido en el informe padre
     * @param poListado Listado con el informe .jasper para el subreport
     * @param poDataSource Conjunto de datos que devolverá el campo en cada subreport
     */
    public void addSubreport(String psParametro, InputStream poListado, JListdatosJasper poDataSource) {
        moSubreports = getListaSubReports();
        moSubreports.add(new JSubReport(psParametro, poListado, poDataSource));
    }

    /**
     * Devuelve la descripción de un subreport
     * @param plcod Código del subreport
     * @return JSubReport
     */
    public JSubReport getSubReport(int plcod) {
        // plcod is the position in insertion order, from 0 to size()-1.
        return (JSubReport)moSubreports.get(plcod);
    }


    /**
     * Converts the inch pair to cm (x2.54) and puts the smaller side first in each pair, so
     * orientation does not affect the match. For example, A4 in points 595x842 gives 8.264x11.694
     * in, which is 20.99x29.70 cm and matches 21.0/29.7. Both sides must compare as 0 through
     * mlComparaDoubles with 0.15 as the margin.
     */
    private static boolean isValor(float pdPulgadasW, float pdPulgadasH, float pdCMW, float pdCMH)
    {
        boolean lbResul=false;
        pdPulgadasW = (float) (pdPulgadasW * 2.54);
        pdPulgadasH = (float) (pdPulgadasH * 2.54);
        if (pdCMW > pdCMH)
        {
            float ldAux=pdCMH;
            pdCMH=pdCMW;
            pdCMW=ldAux;
        }
        if (pdPulgadasW > pdPulgadasH)
        {
            float ldAux=pdPulgadasH;
            pdPulgadasH=pdPulgadasW;
            pdPulgadasW=ldAux;
        }
        lbResul = (JConversiones.mlComparaDoubles(pdCMW,pdPulgadasW, 0.15)==0) &&
            (JConversiones.mlComparaDoubles(pdCMH,pdPulgadasH, 0.15)==0);
        return lbResul;
    }

    /**
     * Estable las opciones de impresión
     * @param plAncho Ancho en puntos
     * @param plAlto Alto en puntos
     * @param plOrientacion Orientación definida en net.sf.jasperreports.engine.type.OrientationEnum
     * @return Opciones de impresión para que las utilice Jasper Reports
     */
    public static PrintRequestAttributeSet getConfigurarImpresion(int plAncho, int plAlto, byte plOrientacion)
    {
        PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();

        // 72 points per inch, so 842 points is 11.69 in.
        float w = plAncho/72f;
        float h = plAlto/72f;

        MediaSizeName loMediaName = null;

        // A4, A5 and A3 are matched with a tolerance, in that order. Any other size goes to
        // findMedia, which may return null; in that case no media name is added.
        if(isValor(w,h,21.0f,29.7f))
            loMediaName = MediaSizeName.ISO_A4;
        else if(isValor(w,h,14.8f,21.0f))
            loMediaName = MediaSizeName.ISO_A5;
        else if(isValor(w,h,29.7f,42.0f))
            loMediaName = MediaSizeName.ISO_A3;
        else loMediaName = MediaSize.findMedia(w, h,MediaSize.INCH);

        if (loMediaName != null)
            printRequestAttributeSet.add( loMediaName );

        // Orientation depends only on width > height, so a square page counts as portrait. For
        // landscape, the printable area is given with height and width swapped, so it is always
        // described in portrait terms.
        if (plAncho>plAlto)
        {
            printRequestAttributeSet.add(new MediaPrintableArea(0,0,h,w,MediaPrintableArea.INCH));
            printRequestAttributeSet.add( OrientationRequested.LANDSCAPE );
        }
        else
        {
            printRequestAttributeSet.add(new MediaPrintableArea(0,0,w,h,MediaPrintableArea.INCH));
            printRequestAttributeSet.add( OrientationRequested.PORTRAIT);
        }
        return printRequestAttributeSet;
    }

    /**
     * Guarda un recurso a un fichero en disco
     * @param psPathCompleto
     * @param psDestino
     *
     */
    private void guardarImagen(String psPathCompleto, String psDestino) throws Exception {
                
        // If the resource is missing, in is null and the loop throws. The HTML caller logs this
        // and continues exporting.
        InputStream in = getClass().getResourceAsStream(psPathCompleto);
        
        File loFile = new File(psDestino);
        FileOutputStream out = new FileOutputStream(loFile);
        
        // Transfer bytes from in to out
        byte[] b =  new byte[2048];
        int lLen =-1;
        try {
            while ((lLen = in.read(b)) != -1) {
              out.write(b, 0, lLen);
            }
        } finally {
            out.close();
            if (in != null)
                in.close();
        }
    }

    /**
     * Compiles only while no compiled report is held. After the first run, the compiled report is
     * reused, and a new stream set by lanzarInforme is not compiled again. At least one of
     * moInformeCompilado or moInforme must be set.
     */
    private void imprimir() throws JRException {
        if (moInformeCompilado==null)
            moInformeCompilado = JasperCompileManager.compileReport(moInforme);

        JListdatosJasper loLst = null;
        if (moList !=null)
            loLst = new JListdatosJasper(moList);

        int i;

        // Each subreport is exposed to the parent design under two parameters. A subreport named
        // "Lineas" becomes DS_Lineas (data source) and RPT_Lineas (report). The parameter map is
        // kept between runs, so these entries accumulate.
        for(i = 0; i< moSubreports.size(); i++) {
            getParametros().put("DS_"+getSubReport(i).getNombreParametro(), getSubReport(i).getDataSource());
            getParametros().put("RPT_"+getSubReport(i).getNombreParametro(), getSubReport(i).getReport());
        }

        PrintRequestAttributeSet printRequestAttributeSet = null;
        // The print attributes are computed for every output type and also placed in the fill
        // parameters. If that fails, the error is logged and printRequestAttributeSet stays null,
        // so direct printing goes ahead without it.
        try
        {
            printRequestAttributeSet = getConfigurarImpresion(moInformeCompilado.getPageWidth(), moInformeCompilado.getPageHeight(),moInformeCompilado.getOrientation());
            getParametros().put(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttributeSet);
        }
        catch (Exception e)
        {
            JDepuracion.anadirTexto(getClass().getName(), e);
        }

        JasperPrint loJasperPrint;
        // Without a list, the report is filled from its parameters only.
        if (loLst != null) {
            loJasperPrint = JasperFillManager.fillReport(moInformeCompilado, getParametros(), loLst);
        } else {
            loJasperPrint = JasperFillManager.fillReport(moInformeCompilado, getParametros());
        }

        // Any mlTipo other than the listed constants falls to the default branch and prints
        // directly.
        switch(mlTipo){
          case mclPrevisualizar:

             JasperViewer.viewReport(loJasperPrint, false);

             break;
          case mclHTML:
             JRHtmlExporter loExporterHtml = new JRHtmlExporter();
             getParametrosSalida().put(JRExporterParameter.JASPER_PRINT,loJasperPrint);
             getParametrosSalida().put(JRExporterParameter.OUTPUT_STREAM, moSalida);

             
             // With a folder set, the nullpx image is copied there and a copy failure is only
             // logged. Without one, images are referenced through the "image?image=" prefix. That
             // entry stays in the output parameter map for later runs.
             if (msHtmlRutaImagenTrans !=null && !msHtmlRutaImagenTrans.equals("")) {
             
               // Guardar imagen transparente
                 try {
                   this.guardarImagen("/mimeRix/images/nullpx", new File(msHtmlRutaImagenTrans, "nullpx").getAbsolutePath());
                 } catch (Exception ex) {                   
                     JDepuracion.anadirTexto(10, getClass().getName(), "No se ha podido guardar la imagen transparente en " + 
                       new File(msHtmlRutaImagenTrans, "nullpx").getAbsolutePath() + " por (" + ex.toString() + ")");
                 }
             } else {
                 getParametrosSalida().put(JRHtmlExporterParameter.IMAGES_URI ,"image?image=");
             }

             loExporterHtml.setParameters(getParametrosSalida());             
             loExporterHtml.exportReport();             
             break;
          case mclPDF:
              JasperExportManager.exportReportToPdfStream(loJasperPrint, moSalida);
             break;
          case mclEXCEL:
              JExcelApiExporter xlsExporter = new JExcelApiExporter();
              xlsExporter.setParameter(JRExporterParameter.JASPER_PRINT, loJasperPrint);
              // Each report page goes to its own sheet.
              xlsExporter.setParameter(JRXlsAbstractExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
              xlsExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, moSalida);
              xlsExporter.exportReport();

             break;
          default:

              // Starts from the default printer. The name match ignores case, and if several
              // printers share the name, the last one wins. An unknown name leaves the default
              // printer in place.
              PrintService service = PrintServiceLookup.lookupDefaultPrintService();
              if (msImpresora != null && !msImpresora.equals("")) {
                 //Sacar la referncia a la impresora del nombre
                  PrintService[] loImpresoras = PrintServiceLookup.lookupPrintServices(null,null); 

                  PrintService loImpresora=null;
                  int i2;
                  for(i2=0;i2 < loImpresoras.length;i2++) {
                      if (loImpresoras[i2].getName().equalsIgnoreCase(msImpresora))
                          loImpresora = loImpresoras[i2];
                  }
                  if (loImpresora!=null)
                    service = loImpresora;
              }

              JRExporter loExporterImpresionDirecta = new JRPrintServiceExporter();

              
              loExporterImpresionDirecta.setParameter(JRExporterParameter.JASPER_PRINT, loJasperPrint);
              loExporterImpresionDirecta.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, service);
              if (printRequestAttributeSet!=null)
              {
                loExporterImpresionDirecta.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET,printRequestAttributeSet);
              }

              loExporterImpresionDirecta.exportReport();

          break;
        }
        if (moSalidaFichero != null && moSalidaFichero == moSalida) {
            try {
                moSalidaFichero.close();
            } catch (IOException e) {
                throw new JRException(e);
            }
        }
        System.gc();
    }

}
