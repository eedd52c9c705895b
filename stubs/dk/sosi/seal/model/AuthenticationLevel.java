// Stand-in for Seal's authentication levels: the one that msbutil asks for.
package dk.sosi.seal.model;

public enum AuthenticationLevel {
    VOCES_TRUSTED_SYSTEM
}
