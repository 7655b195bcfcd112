// Stand-in for the Xamarin.Android runtime (Mono.Android), which can't be had here: it records each Java peer
// created from Java with the managed type and constructor it asks for, and creates no managed object.
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TypeManager {
  /** One entry an activation: { managed type name, managed constructor signature, Java peer, arguments }. */
  public static final List<Object[]> activations = Collections.synchronizedList(new ArrayList<Object[]>());

  private TypeManager() {
  }

  public static void Activate(String managedType, String signature, Object instance, Object[] args) {
    activations.add(new Object[] {managedType, signature, instance, args});
  }
}
