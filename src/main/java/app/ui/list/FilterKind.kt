package app.ui.list

/** The app filter's choice from its menu: show system apps, or only the user's own apps. */
enum class FilterKind {
    SYSTEM,
    USER
}
