package com.e1c.g5rt.datalayer.migration.comparison.model

/**
 * Model of the views that a migration compares.
 */
class ViewsModel
