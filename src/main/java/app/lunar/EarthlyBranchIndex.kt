/*
 * Maps the twelve earthly-branch characters, in insertion order, to even values 0 to 10; branches
 * six apart share a value, so 子 and 午 both give 4.
 */
package app.lunar

/**
 * 地支索引
 */
object EarthlyBranchIndex {

    val branchIndex: Map<String, Int> = linkedMapOf<String, Int>().apply {
        this["子"] = 4
        this["丑"] = 2
        this["寅"] = 0
        this["卯"]  = 10
        this["辰"] = 8
        this["巳"] = 6
        this["午"] = 4
        this["未"] = 2
        this["申"] = 0
        this["酉"] = 10
        this["戌"] = 8
        this["亥"] = 6
    }

}
