/*
 * Tests the view helpers: fillers, LiveData observer shortcuts and viewBinding delegates. The
 * first test wires LiveData to views inside a LifecycleOwnerProvider scope and checks that updates
 * stop once the owner is destroyed. The second checks that bindings inflate once and attach to
 * their container. It also checks that they follow the owner's lifecycle: a fragment gets a new
 * binding when its view is recreated, and an activity gets one after it is destroyed and the main
 * looper runs.
 */
package com.vellaza

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.obsavo.statemachine.base.*
import com.obsavo.viewmodel.LifecycleOwnerProvider
import com.wallpapers4k.vellaza.databinding.EntranceLayoutBinding
import com.wallpapers4k.vellaza.databinding.FragmentWallpaperPreviewBinding
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ViewHelpersTest : AppTest() {

    class BindingActivity : AppCompatActivity() {
        val binding by viewBinding(EntranceLayoutBinding::inflate)
        /**
         * A ViewDataBinding built on the inflated root, used to check that the delegate sets the
         * activity as its lifecycleOwner.
         */
        val dataBinding by viewBinding { object : ViewDataBinding(EntranceLayoutBinding.inflate(it).root) {} }
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The binding's root goes into a container with a known id, so fragments can be added
            // there and the root's parent can be checked.
            setContentView(FrameLayout(this).apply { id = CONTAINER; addView(binding.root) })
        }
        companion object { val CONTAINER = View.generateViewId() }
    }

    class BindingFragment : Fragment() {
        val binding by viewBinding(FragmentWallpaperPreviewBinding::inflate)
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun fillersAndObserverShortcutsFollowTheOwner() {
        val controller = Robolectric.buildActivity(BindingActivity::class.java).setup()
        val activity = controller.get()
        val label = TextView(activity)
        val setText = ViewFiller<TextView, String> { s, v -> v.text = s }
        // Combines two fillers: the text filler runs only for non-null values, and the visibility
        // filler maps each value to whether it is non-null. Trace: "a" sets the text and shows the
        // label; null keeps the text "a" but hides the label with GONE.
        val filler = setText.ifNotNull() and getVisibilityFiller<TextView>().map { s: String? -> s != null }
        val panel = View(activity)
        val flag = MutableLiveData<Boolean>()
        val text = MutableLiveData<String?>()
        val seen = mutableListOf<String>()
        // The helpers are extensions inside LifecycleOwnerProvider, so this scope gives the
        // activity as the owner of every observer set up below.
        with(object : LifecycleOwnerProvider { override val lifecycleOwner: LifecycleOwner = activity }) {
            text.fillView(label, filler)
            flag.observeVisibility(panel)
            flag.observeIfTrue { seen += "T$it" }
            flag.observeIfFalse { seen += "F$it" }
            text.observeNotNull { seen += "$it" }
        }
        text.value = "a"
        text.value = null
        flag.value = false
        assertEquals("a", label.text.toString())
        assertEquals(View.GONE, label.visibility)
        assertEquals(View.GONE, panel.visibility)
        flag.value = true
        assertEquals(View.VISIBLE, panel.visibility)
        // Trace: "a" reaches observeNotNull and the null after it is skipped. false reaches only
        // observeIfFalse, and true reaches only observeIfTrue.
        assertEquals(listOf("a", "Ffalse", "Ttrue"), seen)

        controller.pause().stop().destroy()
        flag.value = false
        text.value = "b"
        // After destroy, the observers no longer react: false does not hide the panel and "b" is
        // not recorded.
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(listOf("a", "Ffalse", "Ttrue"), seen)
    }

    @Test
    fun bindingDelegatesInflateOnceAndFollowTheirLifecycle() {
        val controller = Robolectric.buildActivity(BindingActivity::class.java).setup()
        val activity = controller.get()
        val first = activity.binding
        assertSame(first, activity.binding)
        assertSame(activity.findViewById<View>(BindingActivity.CONTAINER), first.root.parent)
        assertSame(activity, activity.dataBinding.lifecycleOwner)

        val fragment = BindingFragment()
        // Before the fragment has a view, reading its binding throws.
        assertThrows(IllegalStateException::class.java) { fragment.binding }
        val fm = activity.supportFragmentManager
        fm.beginTransaction().add(BindingActivity.CONTAINER, fragment).commitNow()
        val shown = fragment.binding
        assertSame(fragment.view, shown.root)
        // Detaching destroys the fragment's view. After attaching again, the binding is a new one
        // whose root is the new view.
        fm.beginTransaction().detach(fragment).commitNow()
        idle()
        fm.beginTransaction().attach(fragment).commitNow()
        assertNotSame(shown, fragment.binding)
        assertSame(fragment.view, fragment.binding.root)

        val group = FrameLayout(activity)
        // When the owner is a ViewGroup, the inflated root is added to that group.
        assertSame(group, group.viewBinding(EntranceLayoutBinding::inflate).root.parent)
        val lazyBinding = Dialog(activity).viewBinding(EntranceLayoutBinding::inflate)
        // For a Dialog the binding is lazy: nothing is inflated until the first read, and later
        // reads return the same binding.
        assertFalse(lazyBinding.isInitialized())
        assertSame(lazyBinding.value, lazyBinding.value)

        controller.pause().stop().destroy()
        // Right after destroy the old binding is still returned. Only after the main looper runs
        // is a new binding inflated on the next read.
        assertSame(first, activity.binding)
        idle()
        assertNotSame(first, activity.binding)
    }
}
