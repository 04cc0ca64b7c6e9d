package app.carpool.model;

/**
 * @decscription 空数据项 1
 */
public class EmptyModelOne {
}
