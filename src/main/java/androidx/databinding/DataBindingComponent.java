// What the data binding compiler writes beside the checked-in databinding/ActivityOnBoardBinding*.java:
// it has a getter per binding adapter class, and this app's layouts use none.
package androidx.databinding;

/**
 * Declares no methods; the mapper here only passes an instance through to the binding.
 */
public interface DataBindingComponent {
}
