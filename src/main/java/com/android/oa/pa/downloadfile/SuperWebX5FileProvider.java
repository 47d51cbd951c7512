/*
 * Empty FileProvider subclass that adds nothing to the support-library FileProvider.
 */
package com.android.oa.pa.downloadfile;

import android.support.v4.content.FileProvider;

public class SuperWebX5FileProvider extends FileProvider {

}
