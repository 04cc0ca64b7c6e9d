/*
 * Role codes for chat: 0 marks a passenger and 1 marks a driver.
 */
package app.chat.adapter

object ChatConstants {

    const val ROLE_PASSENGER: Int = 0
    const val ROLE_DRIVER: Int = 1

}
