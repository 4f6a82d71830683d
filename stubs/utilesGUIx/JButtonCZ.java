package utilesGUIx;

import javax.swing.JButton;

/**
 * Sustituto (stubs/) del botón de la librería utilesGUIx del autor: un JButton.
 */
public class JButtonCZ extends JButton {
}
