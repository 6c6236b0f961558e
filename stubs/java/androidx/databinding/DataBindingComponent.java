// Stands in for the DataBindingComponent interface the data-binding compiler generates; the app
// declares no binding components, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
