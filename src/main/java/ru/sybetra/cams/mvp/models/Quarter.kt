package ru.sybetra.cams.mvp.models

/**
 * parent is the id of the quarter this one belongs to, or null for a top-level quarter.
 */
class Quarter(val id: Int, val name: String, val number: String, val parent: Int?)
