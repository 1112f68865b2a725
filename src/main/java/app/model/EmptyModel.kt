package app.model

/**
 * A JSON object whose fields the app does not read (a place's `related_places`).
 */
class EmptyModel
