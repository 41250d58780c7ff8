package app.style

import kotlin.math.sin

/**
 * Sun position and ΔT for the solar-term search. Time t is in Julian centuries from J2000 (TT);
 * angles are in radians and not reduced to one turn, so one year adds 2π.
 */
object AstroMath {

    /**
     * ΔT (TT - UT, seconds) in rows of five: start year and the four coefficients of a cubic in
     * x = 10 × (year - start) / (next start - start). The last two values are the last year of the
     * table and its ΔT, from which [extrapolateDeltaT] carries on.
     */
    val deltaTTable = doubleArrayOf(
        -4000.0, 108371.7, -13036.80, 392.000, 0.0000,
        -500.0, 17201.0, -627.82, 16.170, -0.3413,
        -150.0, 12200.6, -346.41, 5.403, -0.1593,
        150.0, 9113.8, -328.13, -1.647, 0.0377,
        500.0, 5707.5, -391.41, 0.915, 0.3145,
        900.0, 2203.4, -283.45, 13.034, -0.1778,
        1300.0, 490.1, -57.35, 2.085, -0.0072,
        1600.0, 120.0, -9.81, -1.532, 0.1403,
        1700.0, 10.2, -0.91, 0.510, -0.0370,
        1800.0, 13.4, -0.72, 0.202, -0.0193,
        1830.0, 7.8, -1.81, 0.416, -0.0247,
        1860.0, 8.3, -0.13, -0.406, 0.0292,
        1880.0, -5.4, 0.32, -0.183, 0.0173,
        1900.0, -2.3, 2.06, 0.169, -0.0135,
        1920.0, 21.2, 1.69, -0.304, 0.0167,
        1940.0, 24.2, 1.22, -0.064, 0.0031,
        1960.0, 33.2, 0.51, 0.231, -0.0109,
        1980.0, 51.0, 1.29, -0.026, 0.0032,
        2000.0, 63.87, 0.1, 0.0, 0.0,
        2005.0, 64.7, 0.21, 0.0, 0.0,
        2012.0, 66.8, 0.22, 0.0, 0.0,
        2018.0, 69.0, 0.36, 0.0, 0.0,
        2028.0, 72.6
    )

    /** ΔT in seconds outside the table: a parabola in centuries from 1820 with the given acceleration. */
    fun extrapolateDeltaT(year: Double, acceleration: Double): Double {
        val centuries = (year - 1820) / 100
        return -20 + acceleration * centuries * centuries
    }

    /** The Earth's mean angular speed around the Sun at t, in radians per century (within 0.03%). */
    fun angularSpeed(t: Double): Double {
        val f = 628.307585 * t
        return 628.332 + 21 * sin(1.527 + f) + 0.44 * sin(1.48 + f * 2) +
                0.129 * sin(5.82 + f) * t + 0.00055 * sin(4.21 + f) * t * t
    }

    /**
     * Apparent ecliptic longitude of the Sun at t (about 0.01° accurate): mean longitude plus the
     * equation of centre, less aberration and nutation. [terms] below 0 keeps every term; a small
     * count drops the third harmonic and the nutation for the first, rough step of a search.
     */
    fun solarLongitude(t: Double, terms: Int): Double {
        val full = terms < 0 || terms > 10
        val meanLongitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t
        val anomaly = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t)
        var centre = (1.914602 - 0.004817 * t - 0.000014 * t * t) * sin(anomaly) +
                (0.019993 - 0.000101 * t) * sin(2 * anomaly)
        var correction = -0.00569
        if (full) {
            centre += 0.000289 * sin(3 * anomaly)
            correction -= 0.00478 * sin(Math.toRadians(125.04 - 1934.136 * t))
        }
        return Math.toRadians(meanLongitude + centre + correction)
    }
}
