package com.e1c.g5rt.datalayer.migration.comparison.model

/**
 * Model of the changes between the old and the new version's views.
 */
class ChangesG5Model
