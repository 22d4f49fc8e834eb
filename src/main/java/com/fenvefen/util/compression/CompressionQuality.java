/*
 * Five compression levels, declared from VERY_HIGH down to VERY_LOW.
 */
package com.fenvefen.util.compression;

public enum CompressionQuality {
   VERY_HIGH,
   HIGH,
   MEDIUM,
   LOW,
   VERY_LOW;
}
