// Stand-in for the Xamarin.Android runtime (Mono.Android), which can't be had here: it records each Java peer
// registered with its managed type and native methods, and binds nothing (no .NET host runs the n_* methods).
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Runtime {
  /** One entry a registration: { managed type name, Java peer class, its __md_methods }. */
  public static final List<Object[]> registrations = Collections.synchronizedList(new ArrayList<Object[]>());

  private Runtime() {
  }

  public static void register(String managedType, Class<?> javaClass, String methods) {
    registrations.add(new Object[] {managedType, javaClass, methods});
  }
}
