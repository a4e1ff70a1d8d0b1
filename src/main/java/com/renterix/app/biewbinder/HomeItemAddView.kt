/*
 * Empty class used as the item type that HomeItemAddViewBinder shows as a clickable tile.
 */
package com.renterix.app.biewbinder

class HomeItemAddView
