package app.encoding;

import androidx.annotation.l0_2;

import com.google.firebase.encoders.d_2;
import com.google.firebase.encoders.f_2;

/** Registry of encoders for classes. */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {
  /** Register an {@link f_2} for an {@code Class} */
  @l0_2
  public <U> T registerEncoder(@l0_2 Class<U> clazz, @l0_2 f_2<? super U> encoder);

  /** Register an {@link d_2} for an {@code Class} */
  @l0_2
  public <U> T registerDataEncoder(
      @l0_2 Class<U> clazz, @l0_2 d_2<? super U> dataEncoder);
}
