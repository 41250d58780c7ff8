/*
 * Maps OPEN, ABSTRACT and SEALED to the a0_2 values of the same name; null and any other value
 * give FINAL.
 */
package f9

import n8.j_2
import u7.a0_2

object z_2 {

    fun a(flag: j_2?): a0_2 = when (flag) {
        j_2.OPEN -> a0_2.OPEN
        j_2.ABSTRACT -> a0_2.ABSTRACT
        j_2.SEALED -> a0_2.SEALED
        else -> a0_2.FINAL
    }
}
