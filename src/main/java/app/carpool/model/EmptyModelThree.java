package app.carpool.model;

/**
 * @decscription 空数据项 3
 */
public class EmptyModelThree {
}
