package app.order.state

/**
 * Store 存储的状态数据。
 */
interface StoreState
