/*
 * Shows a dialog for choosing the report page format: A4 vertical, A4 horizontal or A3 horizontal.
 * Call setDatos before showing it, so that the generator is stored and the option matching the
 * generator's automatic page is ticked. Aceptar writes the chosen dimensions into the Page
 * returned by getPageAutomatico and hands that object to setPageManual. Cancelar hands null
 * instead. Both buttons then dispose the dialog.
 */
package mimeRix;

import ar.com.fdvs.dj.domain.constants.Page;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Permite la seleccion del tipo de pagina
 */
public class JInfGeneralJasperSeleccionPAGE extends JDialog {
    /** Referencia al generador */
    private JInfGeneralJasper moGenerador;

    /** Crea una nueva ventana de seleccion */
    public JInfGeneralJasperSeleccionPAGE(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Must run before either button is pressed, because both handlers dereference moGenerador. If
     * the automatic page matches none of the three sizes, no option is ticked.
     */
    public void setDatos(JInfGeneralJasper poGenerador) {
        moGenerador = poGenerador;
        Page loPage = moGenerador.getPageAutomatico();
        // Height and width are both compared, so orientation decides the match. A portrait page
        // only matches optA4V, because a landscape A4 has the two values swapped.
        if (loPage.getHeight() == Page.Page_A4_Portrait().getHeight() &&
                loPage.getWidth() == Page.Page_A4_Portrait().getWidth())
            optA4V.setSelected(true);
        if (loPage.getHeight() == Page.Page_A4_Landscape().getHeight() &&
                loPage.getWidth() == Page.Page_A4_Landscape().getWidth())
            optA4H.setSelected(true);
        // The A3 size comes from the generator's static getPageA3, not from the Page constants
        // used for the A4 sizes.
        if (loPage.getHeight() == JInfGeneralJasper.getPageA3().getHeight() &&
                loPage.getWidth() == JInfGeneralJasper.getPageA3().getWidth())
            optA3H.setSelected(true);

    }

    /**
     * Each radio button gets its own row through gridwidth REMAINDER. The button panel is added
     * last and takes the spare space through its weights.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        optA4V = new javax.swing.JRadioButton();
        optA4H = new javax.swing.JRadioButton();
        optA3H = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        btnAceptar = new utilesGUIx.JButtonCZ();
        btnCancelar = new utilesGUIx.JButtonCZ();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Putting the three options in one ButtonGroup means at most one can be selected at a
        // time.
        buttonGroup1.add(optA4V);
        optA4V.setText("A4 vertical");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
        getContentPane().add(optA4V, gridBagConstraints);

        buttonGroup1.add(optA4H);
        optA4H.setText("A4 horizontal");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
        getContentPane().add(optA4H, gridBagConstraints);

        buttonGroup1.add(optA3H);
        optA3H.setText("A3 horizontal");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
        getContentPane().add(optA3H, gridBagConstraints);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/mimeRix/images/accept.gif")));
        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });

        jPanel1.add(btnAceptar);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/mimeRix/images/cancel.gif")));
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jPanel1.add(btnCancelar);

        // weightx and weighty of 1.0 are set only on the button panel, so any extra space from
        // resizing goes to it and not to the option rows.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
        getContentPane().add(jPanel1, gridBagConstraints);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 282x143 window on the screen. For example, on a 1920x1080 screen x =
        // (1920-282)/2 = 819 and y = (1080-143)/2 = 468.
        setBounds((screenSize.width - 282) / 2, (screenSize.height - 143) / 2, 282, 143);
    }//GEN-END:initComponents

    /**
     * The chosen size is written into the generator's own automatic Page object, which is then
     * passed to setPageManual. If no option is selected, that page is passed back with its
     * dimensions unchanged.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        Page loPage = moGenerador.getPageAutomatico();
        // The three checks are independent ifs. Since the button group allows only one selection,
        // at most one of them changes the page.
        if (optA3H.isSelected()) {
            loPage.setHeight(JInfGeneralJasper.getPageA3().getHeight());
            loPage.setWidth(JInfGeneralJasper.getPageA3().getWidth());
        }
        if (optA4H.isSelected()) {
            loPage.setHeight(Page.Page_A4_Landscape().getHeight());
            loPage.setWidth(Page.Page_A4_Landscape().getWidth());
        }
        if (optA4V.isSelected()) {
            loPage.setHeight(Page.Page_A4_Portrait().getHeight());
            loPage.setWidth(Page.Page_A4_Portrait().getWidth());
        }
        moGenerador.setPageManual(loPage);
        dispose();
    }//GEN-LAST:event_btnAceptarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Passing null, rather than the automatic page, is what tells the generator that no manual
        // page was chosen.
        moGenerador.setPageManual(null);
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private utilesGUIx.JButtonCZ btnAceptar;
    private utilesGUIx.JButtonCZ btnCancelar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton optA3H;
    private javax.swing.JRadioButton optA4H;
    private javax.swing.JRadioButton optA4V;
    // End of variables declaration//GEN-END:variables

}
