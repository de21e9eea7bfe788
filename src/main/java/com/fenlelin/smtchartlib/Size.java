/*
 * Plain mutable holder for an integer width and height pair.
 */
package com.fenlelin.smtchartlib;

class Size {

    int width;
    int height;
}
