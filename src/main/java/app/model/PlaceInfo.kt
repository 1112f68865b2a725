package app.model

/**
 * One 360° place of the street-view list: its name, its country and the Drive file ids of its
 * main image and three more views.
 */
data class PlaceInfo(
    val placename: String,
    val countryname: String,
    val mainimg: String,
    val image1: String,
    val image2: String,
    val image3: String
)
