package app.carpool.model;

/**
 * @decscription 空数据项 2
 */
public class EmptyModelTwo {
}
