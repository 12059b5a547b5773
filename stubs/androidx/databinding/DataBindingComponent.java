// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served). The real
// interface is generated with a getter per binding adapter class; this app's layouts use none.
package androidx.databinding;

public interface DataBindingComponent {
}
