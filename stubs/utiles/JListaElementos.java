package utiles;

import java.util.ArrayList;

/**
 * Sustituto (stubs/) de la lista de elementos de la librería utiles del autor,
 * sobre un ArrayList.
 */
public class JListaElementos extends ArrayList implements IListaElementos {
}
