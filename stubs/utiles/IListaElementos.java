package utiles;

/**
 * Sustituto (stubs/) de la lista de elementos de la librería utiles del autor:
 * solo los métodos que usa JMotorInformes.
 */
public interface IListaElementos {
    boolean add(Object poElemento);

    Object get(int plIndice);

    int size();
}
