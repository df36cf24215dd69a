// Stand-in for IPluginConfig (Jade): plugin options (none used here).
package snownee.jade.api.config;

public interface IPluginConfig {
}
