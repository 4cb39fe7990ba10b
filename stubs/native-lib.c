/* Stand-in for the game's native library "native-lib", which MainBaseActivity loads.
   The shell calls none of its functions: an empty shared library lets the load succeed. */
