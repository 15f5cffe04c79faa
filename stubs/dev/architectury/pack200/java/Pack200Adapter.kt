// Stand-in for the Pack200 adapter that Loom uses on legacy Forge.
package dev.architectury.pack200.java

class Pack200Adapter
