package app.components.factory

import app.components.ComponentSpec

/** The factory of a named component: it keeps the component and the name it is made under. */
class NamedComponentFactory(val component: ComponentSpec<*>, val kind: Int, val name: String)
