/*
 * Holds one immutable Int, msg, as the whole payload of a column event.
 */
package com.xys.home.event

class ColumnEventBus(val msg:Int)
