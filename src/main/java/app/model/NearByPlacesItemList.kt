/*
 * Extends ArrayList so that the JSON's top-level array parses straight into this type.
 */
package app.model

/**
 * The whole of assets/near_by_places.json: a list of categories, each with its places.
 */
class NearByPlacesItemList : ArrayList<NearByPlacesItemList.Item>() {
    data class Item(
        val categoryName: String,
        val places: ArrayList<Place>
    )
}
