// Stand-in for Forge's RegistryObject: a registry entry that exists once registration ran.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation key;
    private final ForgeRegistry<?> registry;

    RegistryObject(ResourceLocation key, ForgeRegistry<?> registry) {
        this.key = key;
        this.registry = registry;
    }

    /**
     * Looks up the registry on each call, whereas Forge caches the registered value.
     */
    @SuppressWarnings("unchecked")
    public T get() {
        Object value = registry.getValue(key);
        if (value == null) throw new NullPointerException("Registry Object not present: " + key);
        return (T) value;
    }
}
