// Stands in for com.simform.custombottomnavigation.Model (SSCustomBottomNavigation library): one item of the bottom bar.
package com.simform.custombottomnavigation

class Model(var icon: Int, var destinationId: Int = -1, var id: Int = -1, var title: Int = -1)
