// Stand-in for the androidx.databinding runtime (databinding-runtime and -adapters), which no registry serves: the members the SDK's bindings call.
package androidx.databinding;

public interface DataBindingComponent {
}
