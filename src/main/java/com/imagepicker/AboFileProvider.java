/*
 * Adds nothing to FileProvider, so all behaviour comes from the base class.
 */
package com.imagepicker;

import androidx.core.content.FileProvider;

public class AboFileProvider extends FileProvider {

}
