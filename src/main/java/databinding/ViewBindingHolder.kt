package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * View binding of the main screen's layout (activity_main); its root is also the view R.id.main.
 */
class ViewBindingHolder(
    val root: ConstraintLayout,
    val bottomNav: BottomNavigationView,
    val main: ConstraintLayout,
    val pager: ViewPager2
)
