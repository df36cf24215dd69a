// Stand-in for IWailaCommonRegistration (Jade): server-data registration (unused here).
package snownee.jade.api;

public interface IWailaCommonRegistration {
}
