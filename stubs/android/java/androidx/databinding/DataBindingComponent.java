// Stand-in for the androidx.databinding runtime (databinding-runtime/-adapters AARs), which no registry here serves:
// the members the generated binding classes call. Observable, CallbackRegistry and the annotations come from databinding-common.
package androidx.databinding;

public interface DataBindingComponent {
}
