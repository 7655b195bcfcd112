// Stand-in for the Xamarin.Android runtime (Mono.Android), which hosts the Java peers of galrizo/, lorsato/,
// fenrozo/ and pellevex/ inside a .NET app and can't be had here: the interface each peer implements.
package mono.android;

public interface IGCUserPeer {
  void monodroidAddReference(Object obj);

  void monodroidClearReferences();
}
