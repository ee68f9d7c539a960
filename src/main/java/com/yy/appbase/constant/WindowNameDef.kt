package com.yy.appbase.constant

/**
 * Window names as AbstractWindow.getName() gives them. A home tab is named "<home window>#<tab>", e.g.
 * "HomePageNew#Play"; older code names the home window "HomePage".
 */
object WindowNameDef {
    const val HOME_PAGE = "HomePage"
    const val HOME_PAGE_NEW = "HomePageNew"

    /** True for the home window and its tabs, in the old or the new naming. */
    fun isHomePage(name: String?): Boolean {
        // Only the part before the first '#' is compared, so "HomePage#Play#x" counts; null never
        // does.
        val window = name?.substringBefore('#') ?: return false
        return window == HOME_PAGE || window == HOME_PAGE_NEW
    }

    /** "HomePage#Play" becomes "HomePageNew#Play"; any other name, or null, comes back unchanged. */
    fun getNewNameIfHomeTab(name: String?): String? {
        // Only names starting with "HomePage#" change; "HomePage" alone and "HomePageNew#Play"
        // stay as they are.
        return if (name != null && name.startsWith("$HOME_PAGE#")) HOME_PAGE_NEW + name.substring(HOME_PAGE.length) else name
    }
}
