/*
 * Holds one country's nodes with its selection, expansion and type flags; toString labels it
 * CountryWithNodes, not CountryNodes.
 */
package app.nodelist

data class CountryNodes(
    val country: String, //国家
    val countryCode: String, // 国家码
    val nodeInfoList: List<NodeListItem>,
    val isSelect: Boolean,
    val isExpand: Boolean,
    val type: Int,
    ) {

    override fun toString(): String =
        "CountryWithNodes(country=$country, countryCode=$countryCode, nodeInfoList=$nodeInfoList, isSelect=$isSelect, isExpand=$isExpand, type=$type)"
}
