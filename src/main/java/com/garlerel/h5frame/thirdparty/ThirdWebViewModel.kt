/*
 * Empty ViewModel with no state or methods.
 */
package com.garlerel.h5frame.thirdparty

import androidx.lifecycle.ViewModel

class ThirdWebViewModel: ViewModel() {




}
