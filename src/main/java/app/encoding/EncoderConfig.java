package app.encoding;

import androidx.annotation.l0_2;

/** Applies encoder registrations to a registry. */
public interface EncoderConfig {
  /** Configure encoder in the given registry */
  public void configure(@l0_2 EncoderRegistry<?> registry);
}
