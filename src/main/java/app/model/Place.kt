package app.model

/**
 * One entry of a category in assets/near_by_places.json: a title and a drawable name. viewType and
 * parentCategory are not in the JSON; NearByPlacesNew sets them to pick the row layout.
 */
data class Place(
    val title: String,
    val icon: String,
    var viewType: String,
    var parentCategory: String
)
