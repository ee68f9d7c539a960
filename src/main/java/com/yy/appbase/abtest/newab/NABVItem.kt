package com.yy.appbase.abtest.newab

/**
 * The raw values of the A/B groups A to J, as the A/B server names them.
 */
enum class NABVItem(val value: String) {
    /**
     * NAB.fromValue compares these exactly, so case matters.
     */
    AVI("A"), BVI("B"), CVI("C"), DVI("D"), EVI("E"), FVI("F"), GVI("G"), HVI("H"), IVI("I"), JVI("J")
}
