// Stand-in for the androidx.databinding runtime (databinding-runtime/-adapters AARs), which no registry serves: the members the generated bindings call.
package androidx.databinding;

public interface DataBindingComponent {
}
